package com.solvelin.forum.notification;

public interface PageSelectListener{
    void onPageSelected(int page);
}
