package net.minecraft;

/** Stand-in for Minecraft's particle (a host, plain): its text names its kind. */
public class class_703 {
    private final String kind;

    public class_703(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind;
    }
}
