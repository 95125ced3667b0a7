package com.elbevio.basedatasupport.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以下方法才能被埋点
 *
 * @ApmAdMethod
 * public void analysisOnViewClick(View view){
 *         //继续操作，会被当做广告位点击处理
 *     }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ApmAdMethod {
}
