/*
 * Callbacks receiving an updated Author, or a flag with a message.
 */
package com.ralrizo.video.author.ui;

import com.ralrizo.video.user.Author;

public interface AuthorListener {

    void onAuthorChanged(Author author);

    void onAuthorResult(boolean isPost,String  msg);
}
