/*
 * Concrete presenter whose getData override has an empty body.
 */
package com.meltara.vest.catogery;

/*左侧分栏Presenter*/
public class ClassifyPresenter extends BasePresenter {
    @Override
    protected void getData() {

    }
}
