package com.velnenia.enterance.Fragment;

import android.support.v4.app.Fragment;

/**
 * 主页各标签页Fragment的基类
 */
public class BaseFragement extends Fragment {
}
