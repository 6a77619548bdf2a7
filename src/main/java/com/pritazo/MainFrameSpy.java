package com.pritazo;

class MainFrameSpy extends MainFrame {

    public MainFrameSpy(MainFrame parent, PritaZoImpl spy) {
        // Opens with an empty title and the given spy.
        super("", spy);
    }

}
