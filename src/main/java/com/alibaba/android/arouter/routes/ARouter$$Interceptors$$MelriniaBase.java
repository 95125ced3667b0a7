/*
 * Registers ArouterTurnLog as an interceptor class, stored in the caller's map under the priority
 * key 5. A second put under 5 in the same map would replace it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.daldaza.log.ArouterTurnLog;

import java.util.Map;

public class ARouter$$Interceptors$$MelriniaBase implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(5, ArouterTurnLog.class);
  }
}
