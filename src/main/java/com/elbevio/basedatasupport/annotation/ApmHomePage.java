package com.elbevio.basedatasupport.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *   添加在APP首页，等待访问其他页面，这里只作为测试距离Injector埋点方法统计上个页面生命周期
 *
 * @ApmHomePage
 * public class APP extends ... {
 * }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ApmHomePage {
}
