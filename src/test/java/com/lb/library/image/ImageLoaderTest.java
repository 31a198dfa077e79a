/*
 * Tests the image library under Robolectric. It covers size-bounded decoding of files and assets,
 * the memory and disk caches, network downloads, display on the main thread, pausing, the LIFO
 * task queue, and the duration and stream helpers. Before each test, init gives the shared
 * ImageLoader a new ImageConfiguration. Test images are written with ImageIO. The network test
 * runs a local HttpServer on a free port and counts requests to show when the disk cache answered
 * instead.
 */
package com.lb.library.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.IoUtils;
import com.lb.library.TimeUtils;
import com.lb.library.image.cache.ImageCache;
import com.lb.library.image.cache.RequestBitmapDrawable;
import com.lb.library.image.decode.ImageDecoder;
import com.lb.library.image.task.LifoTaskQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import musicmp3player.audioplayer.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	Context context = RuntimeEnvironment.getApplication();
	ImageLoader loader = ImageLoader.getInstance();

	@Before
	public void init() {
		loader.init(context, new ImageConfiguration());
	}

	/**
	 * Writes an all-black PNG of a known size, so decoded sizes can be checked against it.
	 */
	static File png(File file, int width, int height) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Builds a square request in which width and height are the same bound.
	 */
	static ImageRequest request(String scheme, String source, int size) {
		ImageRequest request = new ImageRequest();
		request.scheme = scheme;
		request.source = source;
		request.width = size;
		request.height = size;
		return request;
	}

	@Test
	public void getBitmapDecodesFilesAndAssetsAndFallsBackToResource() throws Exception {
		File file = png(new File(context.getCacheDir(), "a.png"), 200, 100);
		Bitmap bitmap = loader.getBitmap(request("file", file.getPath(), 40));
		// The 200x100 file with a 40 bound must come back at 50x25, keeping its 2:1 ratio. The
		// repeat request must return the identical Bitmap instance.
		assertEquals(50, bitmap.getWidth());
		assertEquals(25, bitmap.getHeight());
		assertSame(bitmap, loader.getBitmap(request("file", file.getPath(), 40)));
		Bitmap asset = loader.getBitmap(request("assets", "skin/res/bg_001.jpg", 16));
		assertEquals(8, asset.getWidth());
		assertEquals(12, asset.getHeight());
		ImageRequest missing = request("file", "/no/such.png", 40);
		missing.resId = R.drawable.default_album_identify;
		// A file that does not exist, with resId set, must still yield a bitmap from the resource
		// fallback.
		assertNotNull(loader.getBitmap(missing));
	}

	@Test
	public void getBitmapLeavesNetworkSourcesAndTheirKeyToDisplay() throws Exception {
		String source = "http://127.0.0.1:1/art.png";
		// Places a PNG in the disk cache under the file name ImageCache derives from the source
		// URL.
		png(new File(ImageCache.getCacheDirectory(context) + ImageCache.getFileName(source)), 20, 20);
		ImageRequest request = request(new StringBuilder("n").append("et").toString(), source, 20);
		request.resId = R.drawable.default_album_identify;
		assertNotNull(loader.getBitmap(request));
		// getBitmap must return a bitmap for the network request, yet leave nothing in the memory
		// cache under that request's key.
		assertNull(ImageCache.getInstance().getFromMemory(request.getCacheKey()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void assetDecodesAndScaledRotationStaysCentred() {
		assertNotNull(ImageDecoder.decodeRequest(context, request("assets", "skin/res/bg_001.jpg", 16)));
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Bitmap result = ImageDecoder.scaleAndRotate(source, 50, 50, 90, Bitmap.Config.ARGB_8888);
		// Scaling the red 200x100 image into 50x50 with a 90 degree turn must keep the centre
		// pixel (25, 25) red, so the result stays centred.
		assertEquals(Color.RED, result.getPixel(25, 25));
	}

	@Test
	public void displayShowsOnMainThreadAndDiskCacheServesLaterLoads() throws Exception {
		File file = png(new File(context.getCacheDir(), "b.png"), 64, 64);
		ImageView view = new ImageView(context);
		ImageRequest request = request("file", file.getPath(), 32);
		loader.display(view, request);
		// Polls up to 100 times, 20 ms apart, idling the main looper each time, because the result
		// is posted back to the main thread. The wait is about 2 s at most.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(request, ((RequestBitmapDrawable) view.getDrawable()).request);
		String cached = ImageCache.getCacheDirectory(context) + ImageCache.getFileName(request.getCacheKey());
		assertTrue(new File(cached).exists());
		file.delete();
		ImageCache.getInstance().putToMemory("other", null);
		assertNull(ImageCache.getInstance().getFromMemory("other"));
		// With the source file deleted, the disk cache must still serve the bitmap by its key.
		// Putting null under another key must leave nothing in memory for that key.
		assertNotNull(ImageCache.getInstance().getFromDisk(request.getCacheKey()));
	}

	@Test
	public void pauseKeepsQueuedResultsFromBeingShown() throws Exception {
		File file = png(new File(context.getCacheDir(), "c.png"), 64, 64);
		ImageView view = new ImageView(context);
		// While the loader is paused, a queued result must not reach the view even after 300 ms
		// and an idled looper.
		loader.pause();
		loader.display(view, request("file", file.getPath(), 30));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
	}

	@Test
	public void networkDecoderDownloadsOnceAndDropsFailedDownloads() throws Exception {
		final ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", image);
		// An array lets the handler lambda update the hit count.
		final int[] hits = { 0 };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits[0]++;
			boolean ok = exchange.getRequestURI().getPath().equals("/ok.png");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(ok ? 200 : 404, ok ? image.size() : -1);
			if (ok) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(image.toByteArray());
				}
			}
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertNotNull(ImageDecoder.decodeRequest(context, request("net", base + "/ok.png", 50)));
			assertNotNull(ImageDecoder.decodeRequest(context, request("net", base + "/ok.png", 50)));
			// Two decodes of the same URL must reach the server only once, because the second is
			// served from the disk cache.
			assertEquals(1, hits[0]);
			assertNull(ImageDecoder.decodeRequest(context, request("net", base + "/gone.png", 50)));
			// The failed 404 download must return null and leave no cache file under that URL's
			// name.
			assertFalse(new File(ImageCache.getCacheDirectory(context) + ImageCache.getFileName(base + "/gone.png")).exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void lifoQueueHandsOutNewestFirst() throws Exception {
		LifoTaskQueue queue = new LifoTaskQueue();
		Runnable first = () -> { }, second = () -> { };
		queue.offer(first);
		queue.offer(second);
		assertSame(second, queue.take());
		assertSame(first, queue.take());
	}

	@Test
	public void formatsDurationsAndCopiesStreams() throws Exception {
		// 3,725,000 ms is 62 min 5 s and is shown as "62:05", with minutes not rolled into hours.
		// 9,999 ms drops its fraction and shows "0:09".
		assertEquals("62:05", TimeUtils.formatDuration(3725000));
		assertEquals("0:09", TimeUtils.formatDuration(9999));
		// The line break is dropped, so "a\nb" reads back as "ab".
		assertEquals("ab", IoUtils.readAll(new ByteArrayInputStream("a\nb".getBytes())));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IoUtils.copy(new ByteArrayInputStream(new byte[3000]), out);
		assertEquals(3000, out.size());
	}
}
