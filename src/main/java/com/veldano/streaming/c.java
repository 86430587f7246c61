package com.veldano.streaming;

/**
 * The publish-side runnable that publish() starts: it sends the stream's meta data every two
 * seconds while the stream is in use.
 */
class c extends MetaDataSender {

    c(R5Stream stream) {
        super(stream);
    }
}
