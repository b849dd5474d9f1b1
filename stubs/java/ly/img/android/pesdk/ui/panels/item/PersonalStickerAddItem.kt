// Stand-in for the video-editor SDK: the sticker-list entry that adds the user's own sticker.
package ly.img.android.pesdk.ui.panels.item

class PersonalStickerAddItem
