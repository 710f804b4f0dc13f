package net.minecraft;

/** Stand-in for Minecraft's particle manager (a host, plain): only a mixin target here. */
public class class_702 {
}
