// Stand-in for Forge's game test method annotation.
package net.minecraftforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String structure();

    int maxTicks() default 100;

    int setupTicks() default 0;

    /** An environment id; without a namespace it is looked up in the test's namespace. */
    String environment() default "minecraft:default";

    boolean skyAccess() default false;

    boolean required() default true;

    boolean manualOnly() default false;

    int maxAttempts() default 1;

    int requiredSuccesses() default 1;

    int padding() default 0;
}
