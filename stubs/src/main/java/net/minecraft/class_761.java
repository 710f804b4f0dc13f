package net.minecraft;

/** Stand-in for Minecraft's world renderer (a host, plain): only a mixin target here. */
public class class_761 {
}
