// Stand-in for iFlytek's synthesis listener (the code passes none).
package com.iflytek.cloud;

public interface SynthesizerListener {
}
