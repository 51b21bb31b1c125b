/*
 * Item click callback giving both the parent position and the child position.
 */
package com.meltara.vest.catogery;

public interface RvListener {
    void onItemClick(int parentPostion,int childPosition);
}
