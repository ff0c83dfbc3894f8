package ly.img.android.pesdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Documents an event handler; its event accessor holds what this says.
 */
@Target(ElementType.METHOD)
public @interface OnEvent {
    /**
     * Full event names as "SimpleClassName.EVENT" that call this handler.
     */
    String[] value();

    int triggerDelay() default 0;

    boolean doInitCall() default true;

    boolean ignoreReverts() default false;
}
