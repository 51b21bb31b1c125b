package com.meltara.vest.webview.bean;

import com.meltara.vest.base.BaseBean;

import java.util.Map;

/**
 * What page script sends to jsInterface.jsToNative: an action and its parameters.
 */
public class JsActionBean extends BaseBean {
  public String action;
  public Map<String, Object> params;

  @Override public String toString() {
    return "JsActionBean{action=" + action + ", params=" + params + "}";
  }
}
