/*
 * Concrete presenter whose getData override has an empty body, so it loads nothing.
 */
package com.meltara.vest.catogery;

/*右侧 Presenter*/
public class SortDetailPresenter extends BasePresenter {
    @Override
    protected void getData() {

    }
}
