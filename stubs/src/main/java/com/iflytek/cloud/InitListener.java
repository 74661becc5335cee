// Stand-in for iFlytek's engine init listener (the code passes none).
package com.iflytek.cloud;

public interface InitListener {
}
