// Stand-in for the live SDK's CCStreamPlayerCallback (not served): a parameter type only.
package com.bokecc.common.stream;

public interface CCStreamPlayerCallback {
}
