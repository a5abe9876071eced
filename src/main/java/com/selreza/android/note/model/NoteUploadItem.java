package com.selreza.android.note.model;

/**
 * 发布游记时上传失败的一项（目前只作为列表元素类型）。
 */
public class NoteUploadItem {
}
