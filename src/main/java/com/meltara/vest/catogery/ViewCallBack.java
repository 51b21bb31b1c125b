/*
 * Lets a presenter push a value of type V to its view, tagged with an int type.
 */
package com.meltara.vest.catogery;

/*view层需实现的刷新方法*/
public interface ViewCallBack<V> {
    void refreshView(int type,V value);
}
