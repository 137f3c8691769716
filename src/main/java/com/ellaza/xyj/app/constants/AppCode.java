/*
 * Holds integer status codes: 200 for success and 129 under CODE_NEW_VERSION.
 */
package com.ellaza.xyj.app.constants;

public class AppCode {
	   /**成功*/
	   public static final int CODE_SUCCESS = 200;
	   
	   public static final int CODE_NEW_VERSION = 129;
}
