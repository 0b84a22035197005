/*
 * An empty AndroidX FileProvider subclass that inherits all of its behaviour unchanged.
 */
package com.quameno.ocking.views;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
