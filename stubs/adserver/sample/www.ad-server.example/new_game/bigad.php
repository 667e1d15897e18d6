market://details?id=com.sl6.garden*http://img.example/big/garden.png*market://details?id=com.sl6.link*http://img.example/big/link.png
