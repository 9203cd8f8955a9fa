// Stand-in for the porting layer's MIDlet base: a plain MIDP MIDlet, so the host's application
// manager starts the game's MIDlet as it is.
package calrarel;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet {
}
