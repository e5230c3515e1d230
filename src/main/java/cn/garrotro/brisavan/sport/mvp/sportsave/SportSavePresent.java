package cn.garrotro.brisavan.sport.mvp.sportsave;

import cn.garrotro.brisavan.sport.mvp.base.ModelImpl;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.ui.SportSave;

/**
 * The presenter of the save-sport screen: SportSave does its own requests, so nothing is loaded here.
 */
public class SportSavePresent extends PresenterImpl<ModelImpl, SportSave> {
}
