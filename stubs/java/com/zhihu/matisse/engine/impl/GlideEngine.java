// Stands in for Matisse's (com.zhihu.matisse) GlideEngine: the platform picker loads its own thumbnails.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
