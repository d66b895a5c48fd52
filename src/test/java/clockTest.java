/*
 * JUnit tests that host the clock applet without a browser and check its output by reading pixels.
 * A dynamic proxy acts as both the stub and the context: it answers parameters from params, serves
 * the temporary folder as the document base, and records status text in status. Each test fills
 * params first and then calls host(), so every applet instance reads the values current at that
 * moment. The tests paint into 200x150 images, set hand fields directly, race two paints over the
 * shared buffer, send mouse-enter events, and follow the clock thread through start and stop.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.imageio.ImageIO;
import javax.swing.DebugGraphics;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class clockTest {
	/**
	 * A fresh folder for each test serves as the document base, so an image parameter names a file
	 * written into it.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	Map<String, String> params = new HashMap<>();
	List<String> status = new ArrayList<>();

	// Plays the host's part: stub and context answer the parameters and the document base, load
	// images and record the status line; the applet sits 200x150 in a displayable frame.
	clock host() throws Exception {
		URL base = folder.getRoot().toURI().toURL();
		clock applet = new clock();
		// The context is the same proxy object, and any method not matched below returns null.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, m, a) -> {
				switch (m.getName()) {
					case "getParameter":		return params.get(a[0]);
					case "getDocumentBase":		return base;
					case "getAppletContext":	return proxy;
					case "getImage":			return Toolkit.getDefaultToolkit().getImage((URL) a[0]);
					case "showStatus":			status.add((String) a[0]);
				}
				return null;
			}));
		Frame frame = new Frame();
		frame.add(applet);
		// addNotify makes the frame displayable without showing it, so the applet can create
		// off-screen images.
		frame.addNotify();
		applet.setSize(200, 150);
		applet.init();
		return applet;
	}

	// Paints on the event thread, as the host does, so no repaint of the host's runs between.
	BufferedImage painted(clock applet) throws Exception {
		// Matches the applet's 200x150 size, so pixel coordinates line up with the face.
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> applet.paint(img.getGraphics()));
		return img;
	}

	Color at(BufferedImage img, int x, int y) {
		return new Color(img.getRGB(x, y));
	}

	@Test public void faceAndHands() throws Exception {
		params.put("col", "red");
		clock applet = host();
		BufferedImage face = painted(applet);
		// The two dots sit at the top centre and to the right of the centre, which lies near (100,
		// 75).
		assertEquals(Color.red, at(face, 100, 6));		// 12 o'clock dot
		assertEquals(Color.red, at(face, 165, 75));		// 3 o'clock dot

		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		EventQueue.invokeAndWait(() -> {
			// All fields are set on the event thread, as painting would be.
			applet.CurrHour = 6;
			applet.CurrMin = 0;
			applet.CurrSec = 45;
			applet.DrawHourHand(g);
			applet.DrawSecondHand(g);
			// The minute changes only after the hour hand is drawn, so the hour hand is placed for
			// 6:00 exactly; minute 15 then points right, at (163, 75).
			applet.CurrMin = 15;
			applet.DrawMinuteHand(g);
		});
		assertEquals(Color.white, at(img, 100, 116));	// hour hand at 6:00
		assertEquals(Color.white, at(img, 37, 75));		// second hand at 45
		assertEquals(Color.white, at(img, 163, 75));	// minute hand at 15

		// The clock thread and the host paint through one off-screen buffer: while one paint is
		// copying it out, another waits.
		CountDownLatch copying = new CountDownLatch(1), release = new CountDownLatch(1);
		// DebugGraphics is subclassed only to trap drawImage: the first paint signals and then
		// blocks there, part-way through copying the buffer.
		Graphics held = new DebugGraphics(img.getGraphics()) {
			public boolean drawImage(Image i, int x, int y, ImageObserver o) {
				copying.countDown();
				try { release.await(); } catch (InterruptedException e) {}
				return super.drawImage(i, x, y, o);
			}
		};
		new Thread(() -> applet.paint(held)).start();
		copying.await();
		Thread second = new Thread(() -> applet.paint(g));
		second.start();
		// After 300 ms the second paint must still be waiting for the first.
		second.join(300);
		assertTrue(second.isAlive());
		release.countDown();
		// Once the first paint is released, the second must finish within a second.
		second.join(1000);
		assertFalse(second.isAlive());
	}

	@Test public void colourNameInAnyCase() throws Exception {
		// Colour names match in any case, and an unknown name falls back to black.
		params.put("col", "GrEeN");
		assertEquals(Color.green, at(painted(host()), 100, 6));
		params.put("col", "purple");
		assertEquals(Color.black, at(painted(host()), 100, 6));
	}

	@Test public void backgroundImage() throws Exception {
		BufferedImage bg = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = bg.getGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 10, 10);
		ImageIO.write(bg, "png", new File(folder.getRoot(), "bg.png"));
		params.put("image", "bg.png");
		assertEquals(Color.blue, at(painted(host()), 0, 0));
		// A missing image file still leaves a face painted in the chosen colour.
		params.put("image", "missing.png");
		params.put("col", "red");
		assertEquals(Color.red, at(painted(host()), 100, 6));
	}

	@Test public void mouseEnterAlternatesStatus() throws Exception {
		clock applet = host();
		// Three entries give author, home, author: the messages alternate on each event.
		for (int i = 0; i < 3; i++)
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_ENTERED, 0, 0, 10, 10, 0, false));
		String author = "Clock - Written by Pat Sample - psample@mail.example";
		assertEquals(List.of(author, "Clock Home: http://www.clockhome.example/", author), status);
	}

	Thread clockThread() throws InterruptedException {
		// Polls up to 50 times, 20 ms apart (about one second in all), for a thread whose stack
		// contains clock.run, and returns null if none appears.
		for (int i = 0; i < 50; i++, Thread.sleep(20))
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement s : e.getValue())
					if (s.getClassName().equals("clock") && s.getMethodName().equals("run"))
						return e.getKey();
		return null;
	}

	@Test public void stopEndsTheThreadAndStartBeginsAnother() throws Exception {
		clock applet = host();
		applet.start();
		Thread first = clockThread();
		assertNotNull(first);
		applet.stop();
		first.join(1000);
		assertFalse(first.isAlive());
		applet.start();
		assertNotNull(clockThread());
		// Stops the restarted thread so it does not outlive the test.
		applet.stop();
	}
}
