package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's command source (a host, plain): its messages go to an output. */
public class class_2168 {
    private final Consumer<class_2561> output;

    public class_2168(Consumer<class_2561> output) {
        this.output = output;
    }

    /** Sends a message to this source. */
    public void method_45068(class_2561 message) {
        output.accept(message);
    }
}
