true*com.sl6.garden*com.sl6.mahjong
