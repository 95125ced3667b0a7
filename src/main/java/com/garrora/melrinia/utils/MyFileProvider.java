package com.garrora.melrinia.utils;

import androidx.core.content.FileProvider;

/**
 * 自定义的 FileProvider
 */
public class MyFileProvider extends FileProvider {

}
