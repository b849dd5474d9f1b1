// Stands in for Matisse's (com.zhihu.matisse) ImageEngine: the platform picker loads its own thumbnails.
package com.zhihu.matisse.engine;

/**
 * Matisse's ImageEngine declares image-loading methods; this stub declares none.
 */
public interface ImageEngine {
}
