package com.branemex.sonyericsson.client.midp;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashCanvas;

public class SemcMIDlet extends MIDlet {

  private AppController controller;

  public SemcMIDlet() {
  }

  /**
   * The MIDP life-cycle method to start the application (or resume it from a paused state).
   */
  public void startApp() {
    if (null == controller) {
      final SplashCanvas splash = new SplashCanvas("/splash.png", null);
      Display.getDisplay(this).setCurrent(splash);
      controller = new AppController(this);
    }

    controller.restart();
    controller.getDisplay().setCurrent(controller.getCommands());

    // Register content handler
    ContentHandlerServer server = null;

    try {
      server = Registry.getServer(this.getClass().getName());
      server.setListener(controller);
    }
    catch (ContentHandlerException e) {
      // Do nothing
    }
  }

  /**
   * The MIDP life-cycle method to pause the application.
   */
  public void pauseApp() {

  }

  /**
   * The MIDP life-cycle method to destroy the application.
   */
  public void destroyApp(final boolean unconditional) {
    if (null != controller) {
      controller.exitApp();
    }
  }
}
