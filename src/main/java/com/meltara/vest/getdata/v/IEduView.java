/*
 * Callback through which the education-news presenter hands its fetched list to a screen.
 */
package com.meltara.vest.getdata.v;

import com.meltara.vest.base.IBaseView;
import com.meltara.vest.getdata.m.bean.EduNewsBean;

import java.util.List;

public interface IEduView extends IBaseView {
    void queryNewsSuccess(List<EduNewsBean> newsBeans);
}
