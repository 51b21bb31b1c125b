/*
 * Callback receiving a type code and whether that item is now checked.
 */
package com.meltara.vest.catogery;

/*选中时间监听*/
public interface CheckListener {
    void check(int type,boolean isCheck);
}
