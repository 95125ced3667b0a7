package com.elbevio.basedatasupport.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以下类才能够被埋点
 *
 * @FragmentAutoCollect
 * public class HomeFragment extends Fragment {
 *
 *     }
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface FragmentAutoCollect {
}
