package com.elbevio.basedatasupport.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过ASM自动埋点时候会自动添加，方便在"插桩"的时候用ASM区分
 *
 * @ApmApplication
 * public class APP extends ... {
 * }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ApmApplication {
}
