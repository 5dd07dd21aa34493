/*
 * Joins a page path to the fixed server base using the file separator.
 */
package com.bratevel.teacher.fragment;

import java.io.File;

public class WebPageRoute {

  public static String getRoute(String page){
    return "https://api.example:9092" + File.separator + page;
  }
}
