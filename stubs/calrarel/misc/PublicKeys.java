// Stand-in for the porting layer's key interface: the canvas's public key handlers, which
// CalraRel's global key hooks hand each key to.
package calrarel.misc;

public interface PublicKeys {

    void __keyPressed(int keyCode);

    void __keyReleased(int keyCode);

    void __keyRepeated(int keyCode);
}
