/*
 * Subclasses FileProvider with no changes, so it serves file content URIs exactly as FileProvider
 * does.
 */
package com.priberio.videoringtone.provider

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
