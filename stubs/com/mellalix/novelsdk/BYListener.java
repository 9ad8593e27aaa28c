/*
 * Stand-in for the novel reader SDK's listener: the reader reports the gold a reader earns.
 */
package com.mellalix.novelsdk;

public interface BYListener {
    void onObtainGold(float gold, String bookId);
}
