/*
 * Minimal lifecycle contract: init and destroy hooks, with no arguments or results.
 */
package com.calteto.unitesdkbase;

public interface IService {
    void init();

    void destroy();
}
