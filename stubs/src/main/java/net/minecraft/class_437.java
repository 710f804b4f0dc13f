package net.minecraft;

/** Stand-in for Minecraft's screen (a host, plain): nothing is drawn. */
public class class_437 {
}
