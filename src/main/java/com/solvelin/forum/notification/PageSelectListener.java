package com.solvelin.forum.notification;

public interface PageSelectListener{
    void onPageSelected2(int page);
}
