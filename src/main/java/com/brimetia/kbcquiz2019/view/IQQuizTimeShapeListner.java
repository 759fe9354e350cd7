package com.brimetia.kbcquiz2019.view;

/**
 * TimeShaheListner is called when time is out.
 */
public interface IQQuizTimeShapeListner {
    /**
     * This method will be invoke when time count is out
     */
    public void onTimeEnd();
}
