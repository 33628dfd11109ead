/*
 * Prints through the owner's panel printer: only when printDialog() returns true does print() run,
 * and PrintDone is then queued with SwingUtilities.invokeLater. A PrinterException only prints a
 * stack trace and skips PrintDone.
 */
package app.graph.ui;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintTask
        implements Runnable {
  private final PrintPanel panel;
  private final PrintOwner owner;
  private final PrintSetup setup;

  PrintTask(PrintOwner owner, PrintPanel panel, PrintSetup printer) {
    this.owner = owner;
    this.panel = panel;
    this.setup = printer;
  }

  public void run() {
    if(PrintSetup.printerFor(PrintOwner.getPanel(owner)).printDialog()) {
      try {
        PrintSetup.printerFor(PrintOwner.getPanel(owner)).print();
        SwingUtilities.invokeLater(new PrintDone(this));
      } catch(PrinterException ex) {
        ex.printStackTrace();
      }
    }
  }

  static PrintPanel getPanel(PrintTask task) {
    return task.panel;
  }

  static PrintSetup getPrinter(PrintTask task) {
    return task.setup;
  }
}
