/*
 * Adds keyboard undo and redo to a Swing text area: an UndoManager records document edits, which
 * Ctrl-Z and Ctrl-Y step back and forward through.
 */
package com.miretra.utils.gui;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;
import java.awt.event.ActionEvent;

/**
 * A JTextArea whose edits can be undone with Ctrl-Z and redone with Ctrl-Y.
 */
public class UndoAbleJTextArea extends JTextArea {
    private final UndoManager undoManager = new UndoManager();

    public UndoAbleJTextArea() {
        getDocument().addUndoableEditListener(undoManager);
        // getInputMap() is the focused map, so the keys work only while this area has focus.
        getInputMap().put(KeyStroke.getKeyStroke("control Z"), "undo");
        getInputMap().put(KeyStroke.getKeyStroke("control Y"), "redo");
        getActionMap().put("undo", new javax.swing.AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // canUndo guards against CannotUndoException when nothing is left to undo.
                if (undoManager.canUndo()) undoManager.undo();
            }
        });
        getActionMap().put("redo", new javax.swing.AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (undoManager.canRedo()) undoManager.redo();
            }
        });
    }
}
