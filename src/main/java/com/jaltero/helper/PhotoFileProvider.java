/*
 * Subclasses FileProvider with no changes, inheriting its file-sharing behavior.
 */
package com.jaltero.helper;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {}
