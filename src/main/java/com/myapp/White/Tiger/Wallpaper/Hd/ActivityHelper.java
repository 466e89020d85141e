package com.myapp.White.Tiger.Wallpaper.Hd;

/**
 * Decides whether an activity's parent activity can be reached, as AndromoActivity.ParentChecker.
 */
public class ActivityHelper extends AndromoActivity.ParentChecker {
}
