/*
 * Holds one mutable title string, reachable through the public field or through the title() getter
 * and the title(String) setter.
 */
package com.zalverix.zalverix;

import androidx.annotation.Keep;

@Keep
public class Favourite {

    public String title;

    public Favourite() {
    }

    private Favourite(String title) {
        this.title = title;
    }

    public String title() {
        return title;
    }

    public void title(String title) {
        this.title = title;
    }

}
