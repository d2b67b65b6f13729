/*
 * Empty subclass that inherits all behaviour from UnityPlayerNativeActivity.
 */
package com.gartavik.cos.uc;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
