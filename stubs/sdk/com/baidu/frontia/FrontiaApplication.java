// Stand-in for the Baidu Frontia SDK: the Application base class the SDK asks apps to extend; here it adds nothing to android.app.Application.
package com.baidu.frontia;

import android.app.Application;

/**
 * Base Application of the Baidu Frontia SDK.
 */
public class FrontiaApplication extends Application {
}
