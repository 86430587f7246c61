package evdezo.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbevel.common.Constants;
import com.talbevel.myproof.MainActivity;
import com.talbevel.myproof.R;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.view.R5VideoView;

/**
 * The live screen: streams the camera and microphone to the streaming server while it shows, under
 * the user's id, and shows the connection events. Host and port come from the "MyProof" file, bit
 * rate (kbit/s), size and torch from the "share preference" file that the settings screens write.
 */
public class Publish extends Activity implements R5ConnectionListener, View.OnClickListener {

    PublishStreamConfig config;
    R5Stream stream;
    R5VideoView videoView;
    TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        SharedPreferences server = getSharedPreferences(Constants.PREF, MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("share preference", MODE_PRIVATE);
        config = new PublishStreamConfig();
        config.host = server.getString(Constants.RED5HOST, getString(R.string.red5host));
        config.port = Integer.parseInt(server.getString(Constants.RED5PORT, getString(R.string.red5port)));
        config.app = getString(R.string.red5app);
        config.name = settings.getString("user_id", "");
        config.bitrate = settings.getInt(Constants.BITRATE, 1000);
        config.adaptiveBitrate = false;
        config.video = true;
        config.audio = true;
        config.debug = false;

        R5Connection connection = new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, config.host, config.port, config.app));
        stream = new R5Stream(connection);
        stream.setListener(this);
        if (config.video) {
            // camera 0: the back camera
            R5Camera camera = new R5Camera(0, settings.getInt(Constants.WIDTH, 854), settings.getInt(Constants.HIEGHT, 480));
            camera.setBitrate(config.bitrate * 1000);
            camera.setTorch("ON".equals(settings.getString(Constants.TOARCH, "")));
            stream.attachCamera(camera);
        }
        if (config.audio) {
            stream.attachMic(new R5Microphone());
        }
        videoView = (R5VideoView) findViewById(R.id.videoView);
        videoView.attachStream(stream);
        videoView.showDebugView(config.debug);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        findViewById(R.id.btnsettings).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stream.publish(config.name, R5Stream.RecordType.Live);
    }

    @Override
    protected void onPause() {
        stream.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        videoView.attachStream(null);
        super.onDestroy();
    }

    @Override
    public void onConnectionEvent(final R5ConnectionEvent event) {
        final String text = event.message == null ? event.name() : event.name() + ": " + event.message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtStatus.setText(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
